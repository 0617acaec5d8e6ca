/*
 * Shows on one screen the text that MD5Certficeted.getCertificateSHA1Fingerprint returns for this
 * activity. LoginActivity opens it when one of its fixed codes is entered.
 */
package com.live.ayatv;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.live.ayatv.utils.MD5Certficeted;

public final class CertificatActivity extends AppCompatActivity {
        public MD5Certficeted mD5Certficeted;

        public final MD5Certficeted getMD5Certficeted() {
                return this.mD5Certficeted;
        }

        @Override
        public void onCreate(Bundle bundle) {
                super.onCreate(bundle);
                setContentView(R.layout.activity_certificat);
                TextView textView = findViewById(R.id.textView4);
                // The helper is stored through its setter before use, so getMD5Certficeted returns
                // this same instance afterward.
                setMD5Certficeted(new MD5Certficeted(this));
                textView.setText(getMD5Certficeted().getCertificateSHA1Fingerprint(this));
        }

        public final void setMD5Certficeted(MD5Certficeted md5Certficeted) {
                this.mD5Certficeted = md5Certficeted;
        }
}
