/*
 * Registers a Toast subclass with the Mono runtime so that showing it is handled by managed code:
 * show calls the native n_show bound in the method list, and the constructor activates the managed
 * object only for an exact instance of this class.
 */
package belsatro;

public class CustomToastRenderer
	extends android.widget.Toast
	implements
		mono.android.IGCUserPeer
{
	public static final String __md_methods;
	static {
		__md_methods = 
			"n_show:()V:GetShowHandler\n" +
			"";
		mono.android.Runtime.register ("IlluminarePoker.Droid.CustomRenderer.CustomToastRenderer, IlluminarePoker.Android", CustomToastRenderer.class, __md_methods);
	}


	public CustomToastRenderer (android.content.Context context)
	{
		super (context);
		if (getClass () == CustomToastRenderer.class)
			mono.android.TypeManager.Activate ("IlluminarePoker.Droid.CustomRenderer.CustomToastRenderer, IlluminarePoker.Android", "Android.Content.Context, Mono.Android", this, new java.lang.Object[] { context });
	}

	@Override
	public void show ()
	{
		n_show ();
	}

	private native void n_show ();


	/**
	 * Created on the first added reference; clearing empties it but keeps the list.
	 */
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
