/*
 * Registers a second tabbed-page renderer with the Mono runtime and sends its layout pass to
 * managed code. Construction follows the three standard view constructor forms, each activating
 * the managed object with its own arguments. onLayout delegates entirely to the native n_onLayout,
 * so layout behavior lives on the managed side.
 */
package belsatro;

public class MainPageTabPageRenderer
	extends crc64720bb2db43a66fe9.TabbedPageRenderer
{
	public static final String __md_methods;
	static {
		__md_methods = 
			"n_onLayout:(ZIIII)V:GetOnLayout_ZIIIIHandler\n" +
			"";
		mono.android.Runtime.register ("IlluminarePoker.Droid.CustomRenderer.MainPageTabPageRenderer, IlluminarePoker.Android", MainPageTabPageRenderer.class, __md_methods);
	}


	public MainPageTabPageRenderer (android.content.Context context, android.util.AttributeSet attrs, int defStyle)
	{
		super (context, attrs, defStyle);
		if (getClass () == MainPageTabPageRenderer.class)
			mono.android.TypeManager.Activate ("IlluminarePoker.Droid.CustomRenderer.MainPageTabPageRenderer, IlluminarePoker.Android", "Android.Content.Context, Mono.Android:Android.Util.IAttributeSet, Mono.Android:System.Int32, mscorlib", this, new java.lang.Object[] { context, attrs, defStyle });
	}


	public MainPageTabPageRenderer (android.content.Context context, android.util.AttributeSet attrs)
	{
		super (context, attrs);
		if (getClass () == MainPageTabPageRenderer.class)
			mono.android.TypeManager.Activate ("IlluminarePoker.Droid.CustomRenderer.MainPageTabPageRenderer, IlluminarePoker.Android", "Android.Content.Context, Mono.Android:Android.Util.IAttributeSet, Mono.Android", this, new java.lang.Object[] { context, attrs });
	}


	public MainPageTabPageRenderer (android.content.Context context)
	{
		super (context);
		if (getClass () == MainPageTabPageRenderer.class)
			mono.android.TypeManager.Activate ("IlluminarePoker.Droid.CustomRenderer.MainPageTabPageRenderer, IlluminarePoker.Android", "Android.Content.Context, Mono.Android", this, new java.lang.Object[] { context });
	}


	@Override
	public void onLayout (boolean changed, int left, int top, int right, int bottom)
	{
		// All five arguments go through as given, and no Java-side layout runs here.
		n_onLayout (changed, left, top, right, bottom);
	}

	private native void n_onLayout (boolean changed, int left, int top, int right, int bottom);

	/**
	 * Lazily created list of objects the runtime adds; it only grows until
	 * monodroidClearReferences empties it.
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
