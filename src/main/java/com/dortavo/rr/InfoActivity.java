package com.dortavo.rr;

import android.app.Activity;
import android.os.Bundle;

/**
 * Info screen, opened by MainActivity's info button.
 */
public class InfoActivity extends Activity
{
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.info);
	}
}
