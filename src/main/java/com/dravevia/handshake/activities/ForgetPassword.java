/*
 * Lets the user request a password reset by email. The button checks that the field is not empty
 * and then sends a "Forgotpassword" request through a Retrofit interface built once in onCreate. A
 * first return value of "1" shows a confirmation and closes the screen, and an empty response says
 * the email is not registered. Any other return value, and any network failure, gives no feedback.
 */
package com.dravevia.handshake.activities;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.dravevia.handshake.Constants;
import com.dravevia.handshake.POJO.LoginResponce;
import com.dravevia.handshake.POJO.RestInterface;
import com.dravevia.handshake.R;

import java.util.List;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class ForgetPassword extends Activity {
    EditText et_forgetPassword;
    Button btn_forgetPassword;
    String email;
    RestInterface restInterface;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.forgetpassword);

        et_forgetPassword = (EditText) findViewById(R.id.ET_forgetPassword);
        btn_forgetPassword = (Button) findViewById(R.id.changePasswordBtn);
        // If building the adapter throws, the exception is swallowed and restInterface stays null.
        try {
            RestAdapter adapter = new RestAdapter.Builder().setEndpoint(Constants.url).build();
            restInterface = adapter.create(RestInterface.class);
        }catch(Exception e){

        }
        btn_forgetPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is read on every click, so the latest entry is used. Only an exactly
                // empty string is rejected, so spaces alone pass.
                email = et_forgetPassword.getEditableText().toString();

                if (email.equals("")) {
                    Toast.makeText(ForgetPassword.this, "Please Enter Your Email Id.", Toast.LENGTH_SHORT).show();
                } else {
                    ForgetPassword();
                }
            }
        });


    }

    public void ForgetPassword() {
        // Uses the email field set by the click handler, so this must run after that assignment.
        restInterface.ForgetPassword("Forgotpassword", email, new Callback<List<LoginResponce>>() {
            @Override
            public void success(List<LoginResponce> responcesArray, Response response) {

                if (responcesArray.size() > 0) {
                    // Only the return value "1" gives a confirmation and closes the screen. Other
                    // values leave the screen open with no message.
                    if (responcesArray.get(0).getReturnValue().equals("1")) {
                        Toast.makeText(ForgetPassword.this, "Please check your mail for password.", Toast.LENGTH_SHORT).show();
                        finish();
                    }
                } else {
                    Toast.makeText(ForgetPassword.this, "Email Id not Registered.", Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void failure(RetrofitError error) {
            }
        });
    }
}
