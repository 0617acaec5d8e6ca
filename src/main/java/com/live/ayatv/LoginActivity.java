/*
 * Gates access to MainActivity behind an access code and remembers a successful login in the
 * "Login" shared preferences. onCreate starts an update check, skips to MainActivity when a login
 * is already stored, and wires two buttons: one opens a link read from Firebase Remote Config, the
 * other runs onLoginClick. onLoginClick shows a blocking progress dialog, then opens a screen for
 * a fixed code or queries Firestore and hands the snapshot to onCodeQueryResult. Every path ends
 * by dismissing that dialog.
 */
package com.live.ayatv;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.live.ayatv.update.UpdateHelper;

import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.QuerySnapshot;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

public final class LoginActivity extends AppCompatActivity implements UpdateHelper.onUpdateCheckListener {
        private FirebaseFirestore db;
        private Button getCode;
        private Button login;
        private EditText password;

        private static final void onLoginClick(final LoginActivity loginActivity, View view) {
                // The dialog is not cancelable, so it stays up until one of the branches below
                // dismisses it.
                final Dialog dialog = new Dialog(loginActivity);
                dialog.setContentView(LayoutInflater.from(loginActivity).inflate(R.layout.layout_progress_bar, null));
                dialog.setCancelable(false);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.show();
                final String code = loginActivity.password.getText().toString();
                // Two fixed codes open hidden screens; any other code is checked against Firestore
                if ("WELCOME_CODE_PLACEHOLDER".equals(code)) {
                        loginActivity.startActivity(new Intent(loginActivity, WelcomeActivity.class));
                        loginActivity.finish();
                        dialog.dismiss();
                } else if ("CERTIFICATE_CODE_PLACEHOLDER".equals(code)) {
                        loginActivity.startActivity(new Intent(loginActivity, CertificatActivity.class));
                        loginActivity.finish();
                        dialog.dismiss();
                } else {
                        // When "c4" was never stored, the name falls back to "No name defined",
                        // and the query runs against a collection with that name.
                        String collection = loginActivity.getSharedPreferences("MY_PREFS_NAME", MODE_PRIVATE).getString("c4", "No name defined");
                        FirebaseFirestore firestore = FirebaseFirestore.getInstance();
                        loginActivity.db = firestore;
                        // The failure listener only closes the dialog and shows the user no
                        // message.
                        firestore.collection(String.valueOf(collection)).get().addOnSuccessListener(querySnapshot -> onCodeQueryResult(code, loginActivity, dialog, querySnapshot)).addOnFailureListener(e -> dialog.dismiss());
                }
        }

        /**
         * The entered code is compared as a string with the "password" field of the first document
         * only. An empty collection makes get(0) throw, and the catch then dismisses the dialog
         * without the failure toast.
         */
        private static final void onCodeQueryResult(String str, LoginActivity loginActivity, Dialog dialog, QuerySnapshot querySnapshot) {
                try {
                        // The first document of the collection holds the valid password
                        if (String.valueOf(querySnapshot.getDocuments().get(0).get("password")).equals(str)) {
                                // These entries persist the login: onCreate finds "login" equal to
                                // "true" on the next start and goes straight to MainActivity.
                                SharedPreferences.Editor edit = loginActivity.getSharedPreferences("Login", MODE_PRIVATE).edit();
                                edit.putString("login", "true");
                                edit.putString("code", str);
                                edit.putString("ads", "true");
                                edit.apply();
                                loginActivity.startActivity(new Intent(loginActivity, MainActivity.class));
                                loginActivity.finish();
                        } else {
                                Toast.makeText(loginActivity, "Login Failed", Toast.LENGTH_LONG).show();
                        }
                        dialog.dismiss();
                } catch (Exception e) {
                        e.printStackTrace();
                        dialog.dismiss();
                }
        }

        private static final void onGetCodeClick(LoginActivity loginActivity, String str, View view) {
                loginActivity.setIntentView(str);
        }

        /**
         * Hands the string to the system as an ACTION_VIEW URI. It serves both the get-code link
         * and the update download link.
         */
        private final void setIntentView(String str) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(str));
                startActivity(intent);
        }

        @Override
        public void onCreate(Bundle bundle) {
                super.onCreate(bundle);
                setContentView(R.layout.activity_login);
                String loggedIn = getSharedPreferences("Login", MODE_PRIVATE).getString("login", "No name defined");
                UpdateHelper.with(this).onUpdateCheck(this).check();
                // finish() does not return from onCreate, so the view setup below still runs for
                // the finishing activity.
                if ("true".equals(loggedIn)) {
                        startActivity(new Intent(this, MainActivity.class));
                        finish();
                }
                this.password = findViewById(R.id.password);
                this.login = findViewById(R.id.login);
                this.getCode = findViewById(R.id.getKey);
                FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();
                // The link is read once here and captured by the click lambda, so a value fetched
                // later is seen only after the activity is recreated.
                final String codeUrl = remoteConfig.getString("getCODE");
                this.getCode.setOnClickListener(view -> onGetCodeClick(this, codeUrl, view));
                this.login.setOnClickListener(view -> onLoginClick(this, view));
        }

        @Override
        public void onUpdateCheckListener(final String str) {
                AlertDialog alertDialog = new AlertDialog.Builder(this, R.style.ThemeOverlay_AppCompat_Dialog).setTitle("New Version").setMessage("Download now the latest version of the AYA TV app to take advantage of new features.").setPositiveButton("Download", (dialogInterface, i) -> setIntentView(str)).create();
                alertDialog.show();
                // The dialog offers only a Download button and cannot be cancelled, so pressing
                // that button is the only way to close it.
                alertDialog.setCancelable(false);
        }
}
