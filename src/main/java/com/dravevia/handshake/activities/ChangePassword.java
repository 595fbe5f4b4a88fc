/*
 * Lets the signed-in user set a new password. onCreate finds the three fields, reads the saved
 * email and builds the Retrofit interface. The button first checks the new password, then
 * ChangePassword sends the email, old password and new password to the server. On a return value
 * of "1", the saved username, password and member id are blanked and the login screen replaces
 * this one; any other answer or failure shows only a toast.
 */
package com.dravevia.handshake.activities;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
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

/** ChangePassword: lets the user change the password by entering the old password, a new password and its confirmation.
 *
 * this class send email, old password, and new password to server via rest api call   */

public class ChangePassword extends Activity {

	EditText et_oldpassword,et_password,et_confirmPassword;
	String oldPassword,password,confirmPassword,email;
	Button btn_ChangePassword;
	RestInterface restInterface;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.change_password);

		et_confirmPassword = (EditText)findViewById(R.id.confirmpassword);
		et_password = (EditText)findViewById(R.id.password);
		et_oldpassword = (EditText)findViewById(R.id.oldPassword);
		et_oldpassword.requestFocus();

		btn_ChangePassword = (Button) findViewById(R.id.changePasswordBtn);
		SharedPreferences profileData = getSharedPreferences("profileData", MODE_PRIVATE);
		// An empty string when no email was saved.
		email = profileData.getString("email", "");

		try {
			RestAdapter adapter = new RestAdapter.Builder().setEndpoint(Constants.url).build();
			restInterface = adapter.create(RestInterface.class);
		}
		catch (Exception e) {
		}

		btn_ChangePassword.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				oldPassword =  et_oldpassword.getEditableText().toString();
				password =  et_password.getEditableText().toString();
				confirmPassword =  et_confirmPassword.getEditableText().toString();
				// The checks run in order: empty, then shorter than 5, then mismatch. For example,
				// "abcd" is rejected for length, and "abcde" with confirmation "abcdf" is rejected
				// as not matching. The old password is sent as typed, without a check.
				if(!password.equals(""))
				{
					if(password.length() < 5)
					{
						Toast.makeText(ChangePassword.this, "password should be atleast 5 digits.", Toast.LENGTH_SHORT).show();
						et_password.requestFocus();
					}
					else if(password.equals(confirmPassword))
					{
						ChangePassword();
					}
					else
					{
						Toast.makeText(ChangePassword.this, "Password does not Match.", Toast.LENGTH_SHORT).show();
					}
				}
				else
				{
					Toast.makeText(ChangePassword.this, "Please enter your password.", Toast.LENGTH_SHORT).show();
				}
			}
		});

	}

	/**
	 * Reads the fields the click listener has just filled, so it must run after them.
	 */
	public void ChangePassword()
	{
		restInterface.ChangePassword("Changepassword",email,oldPassword,password, new Callback<List<LoginResponce>>() {
			@Override
			public void success(List<LoginResponce> responcesArray,
					Response response) {
				// Only the first entry's return value decides the outcome.
				if(responcesArray.size() > 0){
					if(responcesArray.get(0).getReturnValue().equals("1"))
					{
						Toast.makeText(ChangePassword.this, "Password Changed Successfully.", Toast.LENGTH_SHORT).show();
						SharedPreferences profileData = getSharedPreferences("profileData", MODE_PRIVATE);
						SharedPreferences.Editor prefsEditor = profileData.edit();
						// Screens that read memberId from profileData get an empty string until a
						// new login saves one.
						prefsEditor.putString("username", "");
						prefsEditor.putString("password", "");
						prefsEditor.putString("memberId","");
						// commit writes the preferences at once, before the login screen starts.
						prefsEditor.commit();
						Intent i = new Intent(ChangePassword.this,LoginActivity.class);
						startActivity(i);
						// finish removes this screen from the back stack, so Back from the login
						// screen does not return here.
						finish();
					}
					else
					{
						Toast.makeText(ChangePassword.this, "Invalid Details found. Please try Again.", Toast.LENGTH_SHORT).show();
					}
				}
				else
				{
					Toast.makeText(ChangePassword.this, "Invalid Details found.", Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void failure(RetrofitError error) {
				Toast.makeText(ChangePassword.this, "failed" + error, Toast.LENGTH_LONG).show();
			}
		});
	}
}
