/*
 * Shows the result of a payment transaction passed in the intent extras: the transaction id, the
 * sub-category name, the fixed price and a success or failure line. The subscription button starts
 * hidden and is shown only for a successful transaction. Tapping it while online closes this
 * screen and opens SubscriptionActivity. When there are no extras, the screen shows a toast and
 * finishes before any view is set up.
 */
package com.meldetra.infomedia;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

public class TransactionActivity extends BaseActivity implements AppConstant
{
    private TextView category_id_tv,category_name_tv,category_status_tv, isOrderFrom_tv;
    private Button btnSubscription;
    public Boolean transaction_status;
    private String transaction_id;
    public Boolean isFromOrder;
    public int sub_cat_id;
    public String sub_cat_name;
    int id,mId;
    Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transaction);
        StrictMode.enableDefaults();
        Bundle bundle = getIntent().getExtras();
        if (bundle != null)
        {
            // getBoolean returns false for a missing key, so a missing "status" shows the failure
            // message.
            transaction_status = bundle.getBoolean("status");
            transaction_id = bundle.getString("transaction_id");
            mId = bundle.getInt("id");
            isFromOrder = bundle.getBoolean("isFromOrder");
            sub_cat_id = bundle.getInt("sub_cat_id");
            sub_cat_name = bundle.getString("sub_cat_name");
        }
        else
        {
            Toast.makeText(this, "Something went wrong, Try again.", Toast.LENGTH_LONG).show();
            finish();
            // Stops setup, since populateTransaction would otherwise unbox the still-null
            // transaction_status.
            return;
        }
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null)
        {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        category_id_tv = (TextView) findViewById(R.id.CategoryId);
        category_name_tv = (TextView) findViewById(R.id.CategoryName);
        category_status_tv = (TextView) findViewById(R.id.CategoryStatus);
        isOrderFrom_tv = (TextView) findViewById(R.id.isOrderFrom);
        btnSubscription = (Button) findViewById(R.id.btnSub);

        btnSubscription.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                if (isOnline())
                {
                    Intent vid = new Intent(TransactionActivity.this, SubscriptionActivity.class);
                    // Finishing first removes this screen from the back stack, so Back from
                    // SubscriptionActivity does not return here.
                    finish();
                    startActivity(vid);
                }
                else
                {
                    Toast.makeText(TransactionActivity.this, "Please Check Your Network Connection!", Toast.LENGTH_LONG).show();
                }
            }
        });

        // Hidden until populateTransaction decides from the transaction status.
        btnSubscription.setVisibility(View.GONE);
        populateTransaction();
    }

    private void populateTransaction()
    {
        category_id_tv.setText("Transaction Id : " + transaction_id);
        category_name_tv.setText("" + sub_cat_name);
        // Shows the rupee sign followed by PRODUCT_PRICE, a constant taken from AppConstant.
        category_status_tv.setText("\u20B9 " + PRODUCT_PRICE);
        // Unboxes the Boolean, which is set only when extras were present.
        if(transaction_status) {
            isOrderFrom_tv.setText("Transaction is successful");
            isOrderFrom_tv.setTextColor(Color.parseColor("#99c23d"));
            btnSubscription.setVisibility(View.VISIBLE);
        }
        else
            {
            isOrderFrom_tv.setText("Transaction is failed");
            isOrderFrom_tv.setTextColor(Color.parseColor("#FF9800"));
            btnSubscription.setVisibility(View.GONE);
        }
    }
}
