/*
 * Declares no members, so it behaves exactly like NewDetailActivity.
 */
package com.miremex.yhdtejia.view;

public class InfoDetailBaseActivity extends NewDetailActivity {
}
