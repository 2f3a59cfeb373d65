/*
 * Binds a Java view class to a managed renderer type through the Mono runtime. The static block
 * registers the class once at load. Each constructor builds the Java view and then asks the
 * runtime to create the matching managed object. The two reference methods keep Java objects
 * reachable for that managed side.
 */
package belsatro;

public class CustomImageRenderer
	extends crc643f46942d9dd1fff9.ImageRenderer
{
	public static final String __md_methods;
	static {
		// An empty method list means no Java method here is routed to managed code; only the class
		// itself is registered.
		__md_methods = 
			"";
		mono.android.Runtime.register ("IlluminarePoker.Droid.CustomRenderer.CustomImageRenderer, IlluminarePoker.Android", CustomImageRenderer.class, __md_methods);
	}


	public CustomImageRenderer (android.content.Context context, android.util.AttributeSet attrs, int defStyle)
	{
		super (context, attrs, defStyle);
		// Activation runs only when the object is exactly this class, so a subclass instance is
		// skipped here.
		if (getClass () == CustomImageRenderer.class)
			mono.android.TypeManager.Activate ("IlluminarePoker.Droid.CustomRenderer.CustomImageRenderer, IlluminarePoker.Android", "Android.Content.Context, Mono.Android:Android.Util.IAttributeSet, Mono.Android:System.Int32, mscorlib", this, new java.lang.Object[] { context, attrs, defStyle });
	}


	public CustomImageRenderer (android.content.Context context, android.util.AttributeSet attrs)
	{
		super (context, attrs);
		if (getClass () == CustomImageRenderer.class)
			mono.android.TypeManager.Activate ("IlluminarePoker.Droid.CustomRenderer.CustomImageRenderer, IlluminarePoker.Android", "Android.Content.Context, Mono.Android:Android.Util.IAttributeSet, Mono.Android", this, new java.lang.Object[] { context, attrs });
	}


	public CustomImageRenderer (android.content.Context context)
	{
		super (context);
		if (getClass () == CustomImageRenderer.class)
			mono.android.TypeManager.Activate ("IlluminarePoker.Droid.CustomRenderer.CustomImageRenderer, IlluminarePoker.Android", "Android.Content.Context, Mono.Android", this, new java.lang.Object[] { context });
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
		if (refList != null)
			refList.clear ();
	}
}
