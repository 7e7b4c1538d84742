// STAND-IN for the PayUMoney payment service, which can't be had here; it answers unpaid (see README).
package com.meldetra.infomedia;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * STAND-IN for the PayUMoney payment service, which can't be had here. It takes the payment's
 * extras and answers unpaid: it opens TransactionActivity with status false and a transaction id
 * of its own, and closes. No start, setting or data file makes it answer paid; only a test's own
 * call to answerPaid(true) does.
 */
public class PayUMoneyActivity extends AppCompatActivity {

    private static boolean paid = false;

    static void answerPaid(boolean answer) {
        paid = answer;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras();
        Intent result = new Intent(this, TransactionActivity.class);
        result.putExtra("status", paid);
        result.putExtra("transaction_id", "TXN" + System.currentTimeMillis());
        result.putExtra("id", extras.getInt("id"));
        result.putExtra("isFromOrder", extras.getBoolean("isFromOrder"));
        result.putExtra("sub_cat_id", extras.getInt("sub_cat_id"));
        result.putExtra("sub_cat_name", extras.getString("sub_cat_name"));
        startActivity(result);
        finish();
    }
}
