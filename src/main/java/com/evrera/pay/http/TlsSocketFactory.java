/*
 * Hands out TLS client sockets that allow only TLSv1.1 and TLSv1.2. Every createSocket overload
 * gets its socket from a factory of a default-initialised TLS context and passes it through
 * enableTls before returning it. Cipher suite queries go straight to that same factory.
 */
package com.evrera.pay.http;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

/**
 * SSLSocket创建工厂
 * 启用TLSv1.1和TLSv1.2
 */
public final class TlsSocketFactory extends SSLSocketFactory {

    private SSLSocketFactory delegate;

    /**
     * Errors in setting up the context surface from the constructor, and postRequest's catch turns
     * them into a null response.
     */
    public TlsSocketFactory() throws KeyManagementException, NoSuchAlgorithmException{
        SSLContext context = SSLContext.getInstance("TLS");
        // Null arguments make the context use the platform's default key managers, trust managers
        // and random source.
        context.init(null, null, null);
        this.delegate = context.getSocketFactory();
    }

    private static Socket enableTls(Socket socket) {
        // Sockets that are null or not an SSLSocket are returned unchanged.
        if (socket != null && (socket instanceof SSLSocket)) {
            ((SSLSocket) socket).setEnabledProtocols(new String[] {
                    "TLSv1.1", "TLSv1.2" });
        }
        return socket;
    }

    @Override
    public final Socket createSocket(String host, int port) throws IOException {
        return enableTls(delegate.createSocket(host, port));
    }

    @Override
    public final Socket createSocket(String host, int port,
                                     InetAddress localAddress, int localPort) throws IOException {
        return enableTls(delegate
                .createSocket(host, port, localAddress, localPort));
    }

    @Override
    public final Socket createSocket(InetAddress host, int port)
            throws IOException {
        return enableTls(delegate.createSocket(host, port));
    }

    @Override
    public final Socket createSocket(InetAddress address, int port,
                                     InetAddress localAddress, int localPort) throws IOException {
        return enableTls(delegate.createSocket(address, port, localAddress,
                localPort));
    }

    @Override
    public final Socket createSocket(Socket s, String host, int port,
                                     boolean autoClose) throws IOException {
        // Layers TLS over an already connected socket; autoClose decides whether closing the TLS
        // socket also closes s.
        return enableTls(delegate.createSocket(s, host, port, autoClose));
    }

    @Override
    public final String[] getDefaultCipherSuites() {
        return delegate.getDefaultCipherSuites();
    }

    @Override
    public final String[] getSupportedCipherSuites() {
        return delegate.getSupportedCipherSuites();
    }
}
