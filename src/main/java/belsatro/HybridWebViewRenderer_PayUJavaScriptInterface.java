/*
 * Exposes two callbacks, success and failure, that page script can call once this object is added
 * to a WebView as a JavaScript interface. Each passes its long id and string data unchanged to a
 * native method handled by managed code.
 */
package belsatro;

public class HybridWebViewRenderer_PayUJavaScriptInterface
	implements
		mono.android.IGCUserPeer
{
	public static final String __md_methods;
	static {
		__md_methods = 
			"n_success:(JLjava/lang/String;)V:__export__\n" +
			"n_failure:(JLjava/lang/String;)V:__export__\n" +
			"";
		mono.android.Runtime.register ("IlluminarePoker.Droid.CustomRenderer.HybridWebViewRenderer+PayUJavaScriptInterface, IlluminarePoker.Android", HybridWebViewRenderer_PayUJavaScriptInterface.class, __md_methods);
	}


	public HybridWebViewRenderer_PayUJavaScriptInterface ()
	{
		super ();
		// There are no constructor arguments, so activation passes an empty signature and an empty
		// array.
		if (getClass () == HybridWebViewRenderer_PayUJavaScriptInterface.class)
			mono.android.TypeManager.Activate ("IlluminarePoker.Droid.CustomRenderer.HybridWebViewRenderer+PayUJavaScriptInterface, IlluminarePoker.Android", "", this, new java.lang.Object[] {  });
	}


	@android.webkit.JavascriptInterface
	public void failure (long id, java.lang.String data)
	{
		n_failure (id, data);
	}

	private native void n_failure (long id, java.lang.String data);


	@android.webkit.JavascriptInterface
	public void success (long id, java.lang.String data)
	{
		n_success (id, data);
	}

	private native void n_success (long id, java.lang.String data);

	private java.util.ArrayList refList;
	@Override
	public void monodroidAddReference (java.lang.Object obj)
	{
		if (refList == null)
			refList = new java.util.ArrayList ();
		refList.add (obj);
	}

	@Override
	public void monodroidClearReferences ()
	{
		if (refList != null)
			refList.clear ();
	}
}
