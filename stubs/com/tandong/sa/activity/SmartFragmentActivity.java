/*
 * Stand-in for SmartAndroid's (com.tandong.sa) SmartFragmentActivity: a support FragmentActivity with
 * short toast helpers.
 */
package com.tandong.sa.activity;

import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

public class SmartFragmentActivity extends FragmentActivity {

    public void showToast(int resId) {
        Toast.makeText(this, resId, Toast.LENGTH_SHORT).show();
    }

    public void showToast(String text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }
}
