/*
 * Declares no members, so it behaves exactly like LoginDialogActivity, including its form and
 * result handling.
 */
package com.miremex.yhdtejia.view;

public class LoginActivity extends LoginDialogActivity {
}
