/*
 * Java-side peer that lets managed code in the Mono Android runtime receive the polygon view's
 * animation-end callback. The static block registers the class and its native method table before
 * any instance exists. The constructor creates the matching managed object, onAnimationEnded
 * forwards into native code, and the reference list keeps Java objects reachable for as long as
 * the peer holds them.
 */
package mono.net.doo.snap.ui;

import java.util.ArrayList;

import mono.android.IGCUserPeer;
import mono.android.TypeManager;

import net.syvodor.snap.ui.EditPolygonImageView;

public class EditPolygonImageView_EditPolygonAnimationEndListenerImplementor
	extends java.lang.Object
	implements
		IGCUserPeer,
		EditPolygonImageView.EditPolygonAnimationEndListener
{
/** @hide */
	public static final String __md_methods;
	static {
		__md_methods = 
			"n_onAnimationEnded:()V:GetOnAnimationEndedHandler:Net.Doo.Snap.UI.EditPolygonImageView/IEditPolygonAnimationEndListenerInvoker, GalleroSDK.Android.Base\n" +
			"";
		mono.android.Runtime.register ("Net.Doo.Snap.UI.EditPolygonImageView+IEditPolygonAnimationEndListenerImplementor, GalleroSDK.Android.Base", EditPolygonImageView_EditPolygonAnimationEndListenerImplementor.class, __md_methods);
	}


	public EditPolygonImageView_EditPolygonAnimationEndListenerImplementor ()
	{
		super ();
		// Activation runs only when the object is exactly this class, so a subclass constructor is
		// not paired with this type's managed object.
		if (getClass () == EditPolygonImageView_EditPolygonAnimationEndListenerImplementor.class)
			TypeManager.Activate ("Net.Doo.Snap.UI.EditPolygonImageView+IEditPolygonAnimationEndListenerImplementor, GalleroSDK.Android.Base", "", this, new java.lang.Object[] {  });
	}


	@Override
	public void onAnimationEnded ()
	{
		n_onAnimationEnded ();
	}

	private native void n_onAnimationEnded ();

	/**
	 * Created on the first added reference. Clearing empties the list but keeps it, and clearing
	 * before any add does nothing.
	 */
	private ArrayList refList;
	@Override
	public void monodroidAddReference (java.lang.Object obj)
	{
		if (refList == null)
			refList = new ArrayList ();
		refList.add (obj);
	}

	@Override
	public void monodroidClearReferences ()
	{
		if (refList != null)
			refList.clear ();
	}
}
