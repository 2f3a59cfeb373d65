/*
 * Registers a button renderer with the Mono runtime. No methods are overridden for managed
 * handling, so its behavior comes from the parent class and the managed object that each
 * constructor activates. The reference list keeps objects given by the runtime reachable until
 * cleared.
 */
package belsatro;

public class NativeButtonRenderer
	extends crc643f46942d9dd1fff9.ButtonRenderer
{
	public static final String __md_methods;
	static {
		__md_methods = 
			"";
		mono.android.Runtime.register ("IlluminarePoker.Droid.CustomRenderer.NativeButtonRenderer, IlluminarePoker.Android", NativeButtonRenderer.class, __md_methods);
	}


	public NativeButtonRenderer (android.content.Context context, android.util.AttributeSet attrs, int defStyle)
	{
		super (context, attrs, defStyle);
		// The exact-class check leaves activation to subclasses; for this class the managed
		// constructor taking context, attribute set and style integer is called.
		if (getClass () == NativeButtonRenderer.class)
			mono.android.TypeManager.Activate ("IlluminarePoker.Droid.CustomRenderer.NativeButtonRenderer, IlluminarePoker.Android", "Android.Content.Context, Mono.Android:Android.Util.IAttributeSet, Mono.Android:System.Int32, mscorlib", this, new java.lang.Object[] { context, attrs, defStyle });
	}


	public NativeButtonRenderer (android.content.Context context, android.util.AttributeSet attrs)
	{
		super (context, attrs);
		if (getClass () == NativeButtonRenderer.class)
			mono.android.TypeManager.Activate ("IlluminarePoker.Droid.CustomRenderer.NativeButtonRenderer, IlluminarePoker.Android", "Android.Content.Context, Mono.Android:Android.Util.IAttributeSet, Mono.Android", this, new java.lang.Object[] { context, attrs });
	}


	public NativeButtonRenderer (android.content.Context context)
	{
		super (context);
		if (getClass () == NativeButtonRenderer.class)
			mono.android.TypeManager.Activate ("IlluminarePoker.Droid.CustomRenderer.NativeButtonRenderer, IlluminarePoker.Android", "Android.Content.Context, Mono.Android", this, new java.lang.Object[] { context });
	}

	/**
	 * Shared by the two reference methods below; it stays null when nothing has been added.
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
