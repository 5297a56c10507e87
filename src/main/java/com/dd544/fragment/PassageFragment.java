/*
 * Fragment that shows a passage of text with an optional image loaded from assets. Text size and
 * line spacing come from SettingsActivity each time the view is built. Selecting text opens a
 * dictionary lookup in WebViewActivity. The text and asset name are saved and restored so a
 * recreated fragment shows the same passage.
 */
package com.dd544.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dd544.R;
import com.dd544.activity.SettingsActivity;
import com.dd544.activity.WebViewActivity;
import com.dd544.util.Toaster;
import com.dd544.view.SelectedTextView;

import java.io.InputStream;

public class PassageFragment extends Fragment implements View.OnClickListener,
		SelectedTextView.OnSelectedTextListener {
	private String text;
	private SelectedTextView textView;
	/**
	 * Used for settings, dp conversion and starting the lookup activity; on recreation it is
	 * replaced with the host activity.
	 */
	private Context context;
	private String assetName;
	private ImageView imageView;

	/**
	 * 构造函数，传入正文
	 */
	public PassageFragment(String text, String assetName, Context context) {
		this.text = text;
		// A null assetName means the passage has no image.
		this.assetName = assetName;
		this.context = context;
	}

	/**
	 * Used when the system restores the fragment; onCreate then reads the passage from the saved
	 * state.
	 */
	public PassageFragment() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null) {
			// Only on recreation; a fresh instance keeps the constructor values.
			text = savedInstanceState.getString("text");
			assetName = savedInstanceState.getString("assetName");
			context = getActivity();
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("text", text);
		outState.putString("assetName", assetName);
	}

	/**
	 * 关联组件
	 */
	private void bindViews(View view) {
		textView = (SelectedTextView) view.findViewById(R.id.textView);
		textView.setOnSelectedTextListener(this);
		imageView = (ImageView) view.findViewById(R.id.imageView);
	}

	/**
	 * 设置显示内容
	 */
	private void setupContent(View view) {
		textView.setText(text);
		// Read from settings on each view creation, so a change applies the next time the view is
		// built.
		int textSize = SettingsActivity.getTextSize(context);
		textView.setTextSize(textSize);

		int spacing = SettingsActivity.getLineSpacing(context);
		// Spacing is stored in dp and converted here to the pixels that setLineSpacing expects.
		int pixels = Toaster.dpToPx(context, spacing);
		// The converted pixels are added between lines; the multiplier 1 keeps the normal line
		// height.
		textView.setLineSpacing(pixels, 1f);
		if (assetName != null) {
			// A missing or undecodable image leaves the ImageView unchanged; the error is dropped.
			try {
				InputStream in = getActivity().getAssets().open(assetName);
				Bitmap bmp = BitmapFactory.decodeStream(in);
				// The stream is only needed until the bitmap is decoded.
				in.close();
				imageView.setImageBitmap(bmp);
			} catch (Exception e) {
			}
		}
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_passage, null);
		bindViews(view);
		setupContent(view);
		return view;
	}

	@Override
	public void onSelectedText(String selectedText) {
		// Called by SelectedTextView with the text the user selected.
		Intent intent = new Intent();
		intent.setClass(context, WebViewActivity.class);
		// The selected text, encoded, becomes the q parameter of the URL passed under the "url" extra.
		intent.putExtra("url", "http://m.youdao.com/dict?q=" + Uri.encode(selectedText));
		context.startActivity(intent);
	}
}
