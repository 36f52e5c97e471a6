// Stand-in for the old AdMob SDK's banner: an ad service is not rebuilt, so it is an empty view
// that loads and shows no ad.
package com.google.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {
	public AdView(final Context pContext, final AttributeSet pAttributeSet) {
		super(pContext, pAttributeSet);
	}

	public void loadAd(final AdRequest pAdRequest) {
	}
}
