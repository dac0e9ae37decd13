/*
 * onResume rebuilds the account list from the store each time the screen comes back and fills in
 * the last account, so an account saved after a login shows up. The login button checks both
 * fields, then sends either the stored password or a fresh double hash with flag '0'. The guest
 * button makes a random account instead. Both pass the remember box's state on to
 * PhoneMajiongActivity, and instance lets other screens finish this one.
 */
package com.cyberix.sjzmj;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import com.chat.ButtonListAdapter;
import com.chat.ItemActionListener;
import com.storage.PrefsStore;
import com.util.BitmapLoader;
import com.util.Hasher;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * The login screen. The remembered accounts are the keys of "uInfo" (each holds its password as a
 * flag character and hash(hash(password)), or " " when the password was not kept); "lastname" is
 * the account filled in. A row of the list selects its account, its button forgets it. Logging in
 * starts PhoneMajiongActivity, which saves the account again once the server accepts it.
 */
public class LoginActivity extends Activity implements ItemActionListener {
	/**
	 * Set in onCreate and cleared in onDestroy only while it still points here, so an older
	 * screen's destroy never clears a newer login screen.
	 */
	static LoginActivity instance;
	EditText nameInput;
	EditText passwordInput;
	CheckBox rememberBox;
	ButtonListAdapter accountAdapter;
	List<String> accounts = new ArrayList<String>();
	/** The stored password of the account filled in; sent as it is while its field is unchanged */
	String storedPwd = "";

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		instance = this;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.login);
		nameInput = (EditText) findViewById(R.id.login_name);
		passwordInput = (EditText) findViewById(R.id.login_password);
		rememberBox = (CheckBox) findViewById(R.id.login_remember);
		accountAdapter = new ButtonListAdapter(this, accounts);
		accountAdapter.setListener(this);
		((ListView) findViewById(R.id.login_accounts)).setAdapter(accountAdapter);
		findViewById(R.id.login_button).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				String pwd = passwordInput.getText().toString();
				if (nameInput.length() == 0 || pwd.length() == 0) {
					BitmapLoader.showMessage(LoginActivity.this, getString(R.string.login_empty), 0, true);
				} else {
					// An unchanged field equals the stored hash after its flag, so the stored
					// value is sent as it is. A typed "abc" is sent as '0' followed by
					// hash(hash("abc")), since a char plus a String concatenates.
					login(nameInput.getText().toString(), storedPwd.length() > 1
							&& pwd.equals(storedPwd.substring(1)) ? storedPwd : '0' + Hasher.hash(Hasher.hash(pwd)), '0');
				}
			}
		});
		findViewById(R.id.login_guest).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// A six-digit number from 100000 to 999999. The same number gives the name suffix
				// and the password source, for example "guest123456".
				int number = 100000 + new Random().nextInt(900000);
				login("guest" + number, '0' + Hasher.hash(Hasher.hash(Integer.toString(number))), '1');
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		Map<String, ?> users = new PrefsStore(this).load("uInfo");
		accounts.clear();
		for (String key : users.keySet()) {
			if (!"lastname".equals(key)) {
				accounts.add(key);
			}
		}
		accountAdapter.notifyDataSetChanged();
		Object last = users.get("lastname");
		// indexOf gives -1 when lastname is absent or not in the list, which clears the fields.
		onItemSelected(accounts.indexOf(last));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (instance == this) {
			instance = null;
		}
	}

	/** Fills in the account at position (none when -1) */
	public void onItemSelected(int position) {
		String name = position < 0 ? "" : accounts.get(position);
		Object pwd = position < 0 ? null : new PrefsStore(this).load("uInfo").get(name);
		storedPwd = pwd == null ? "" : pwd.toString();
		nameInput.setText(name);
		// The field shows the stored hash, not a typed password. A stored " " has length 1, so the
		// field shows empty and remember is unchecked.
		passwordInput.setText(storedPwd.length() > 1 ? storedPwd.substring(1) : "");
		rememberBox.setChecked(storedPwd.length() > 1);
	}

	/** Forgets the account at position */
	public void onItemButtonClicked(int position) {
		// Removed from the list before the adapter is notified, then removed from the store.
		String name = accounts.remove(position);
		new PrefsStore(this).remove(name, "uInfo");
		accountAdapter.notifyDataSetChanged();
		if (name.equals(nameInput.getText().toString())) {
			onItemSelected(-1);
		}
	}

	void login(String name, String pwd, char tryAccount) {
		Intent intent = new Intent(this, PhoneMajiongActivity.class);
		intent.putExtra("username", name);
		intent.putExtra("userpwd", pwd);
		intent.putExtra("tryaccount", tryAccount);
		intent.putExtra("rember", rememberBox.isChecked());
		intent.putExtra("", tryAccount == '1');
		startActivity(intent);
	}
}
