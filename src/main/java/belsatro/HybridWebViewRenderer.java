/*
 * Registers a view renderer with the Mono runtime without routing any of its own methods to
 * managed code, since the method list is empty. Construction runs the parent view constructor and
 * then activates the managed object for exact instances. The reference list keeps runtime-supplied
 * objects alive between add and clear calls.
 */
package belsatro;

public class HybridWebViewRenderer
	extends crc643f46942d9dd1fff9.ViewRenderer_2
{
	public static final String __md_methods;
	static {
		__md_methods = 
			"";
		mono.android.Runtime.register ("IlluminarePoker.Droid.CustomRenderer.HybridWebViewRenderer, IlluminarePoker.Android", HybridWebViewRenderer.class, __md_methods);
	}


	public HybridWebViewRenderer (android.content.Context context, android.util.AttributeSet attrs, int defStyle)
	{
		super (context, attrs, defStyle);
		// The second argument lists the managed parameter types with their assemblies,
		// colon-separated, in the same order as the object array.
		if (getClass () == HybridWebViewRenderer.class)
			mono.android.TypeManager.Activate ("IlluminarePoker.Droid.CustomRenderer.HybridWebViewRenderer, IlluminarePoker.Android", "Android.Content.Context, Mono.Android:Android.Util.IAttributeSet, Mono.Android:System.Int32, mscorlib", this, new java.lang.Object[] { context, attrs, defStyle });
	}


	public HybridWebViewRenderer (android.content.Context context, android.util.AttributeSet attrs)
	{
		super (context, attrs);
		if (getClass () == HybridWebViewRenderer.class)
			mono.android.TypeManager.Activate ("IlluminarePoker.Droid.CustomRenderer.HybridWebViewRenderer, IlluminarePoker.Android", "Android.Content.Context, Mono.Android:Android.Util.IAttributeSet, Mono.Android", this, new java.lang.Object[] { context, attrs });
	}


	public HybridWebViewRenderer (android.content.Context context)
	{
		super (context);
		if (getClass () == HybridWebViewRenderer.class)
			mono.android.TypeManager.Activate ("IlluminarePoker.Droid.CustomRenderer.HybridWebViewRenderer, IlluminarePoker.Android", "Android.Content.Context, Mono.Android", this, new java.lang.Object[] { context });
	}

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
		// Clearing before any add does nothing because the list is still null.
		if (refList != null)
			refList.clear ();
	}
}
