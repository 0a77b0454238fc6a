/* Stand-in for the qiyukf Unicorn SDK's YSFOptions: the SDK's options; the app only holds one (utils.DemoCache). */
package com.qiyukf.unicorn.api;

public class YSFOptions {
}
