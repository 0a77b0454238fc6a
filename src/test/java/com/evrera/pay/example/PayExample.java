package com.evrera.pay.example;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.evrera.pay.sdk.UmfPay;
import com.evrera.pay.sdk.UmfRequest;

/**
 * The pay SDK's caller, as a host app writes it (README): pays the request given in the extras
 * merId, merCustId, tradeNo, amount (in fen) and sign, and shows the result.
 *   ./run --follow com.evrera.pay.example.PayExample merId=M1 merCustId=C1 tradeNo=T1 amount=100 sign=S
 */
public class PayExample extends Activity {
    private TextView resultView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        resultView = new TextView(this);
        setContentView(resultView);
        UmfPay.init(getApplication());
        UmfRequest request = new UmfRequest();
        request.merId = getIntent().getStringExtra("merId");
        request.merCustId = getIntent().getStringExtra("merCustId");
        request.tradeNo = getIntent().getStringExtra("tradeNo");
        request.amount = getIntent().getStringExtra("amount");
        request.sign = getIntent().getStringExtra("sign");
        UmfPay.startPay(this, request);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == UmfPay.REQUEST_CODE) {
            resultView.setText("result " + resultCode + ", code " + data.getStringExtra(UmfPay.RESULT_CODE)
                    + ", msg " + data.getStringExtra(UmfPay.RESULT_MSG)
                    + ", channel " + data.getStringExtra(UmfPay.RESULT_CHANNEL_NAME)
                    + ", channel_data " + data.getStringExtra(UmfPay.RESULT_CHANNEL_DATA));
        }
    }
}
