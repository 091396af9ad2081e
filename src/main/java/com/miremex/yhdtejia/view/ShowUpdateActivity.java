/*
 * Shows the Version and UpdateInfo extras that MoreActivity sends; the download button opens
 * DownloadUrl with ACTION_VIEW so another app handles it.
 */
package com.miremex.yhdtejia.view;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.miremex.yhdtejia.R;

public class ShowUpdateActivity extends BackBnBaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.main_showupdate);
		final Bundle b = getIntent().getExtras();
		setTitle("新版本V" + b.getString("Version"));
		((TextView) findViewById(R.id.update_info)).setText(b.getString("UpdateInfo"));
		findViewById(R.id.update_download).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// ACTION_VIEW throws ActivityNotFoundException if no installed app handles the
				// url.
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(b.getString("DownloadUrl"))));
			}
		});
	}
}
