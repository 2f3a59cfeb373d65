/*
 * Registers a tabbed-page renderer with the Mono runtime and passes each layout call to managed
 * code. The static block binds n_onLayout by name and signature. The three constructors mirror the
 * usual view constructors and activate the managed object with the same arguments. onLayout
 * forwards its five values unchanged to the native method.
 */
package belsatro;

public class GamePageTabPageRenderer
	extends crc64720bb2db43a66fe9.TabbedPageRenderer
{
	public static final String __md_methods;
	static {
		__md_methods = 
			"n_onLayout:(ZIIII)V:GetOnLayout_ZIIIIHandler\n" +
			"";
		mono.android.Runtime.register ("IlluminarePoker.Droid.CustomRenderer.GamePageTabPageRenderer, IlluminarePoker.Android", GamePageTabPageRenderer.class, __md_methods);
	}


	public GamePageTabPageRenderer (android.content.Context context, android.util.AttributeSet attrs, int defStyle)
	{
		super (context, attrs, defStyle);
		// getClass is compared with this class so that a subclass, whose own constructor chains
		// here, does not trigger activation for this type.
		if (getClass () == GamePageTabPageRenderer.class)
			mono.android.TypeManager.Activate ("IlluminarePoker.Droid.CustomRenderer.GamePageTabPageRenderer, IlluminarePoker.Android", "Android.Content.Context, Mono.Android:Android.Util.IAttributeSet, Mono.Android:System.Int32, mscorlib", this, new java.lang.Object[] { context, attrs, defStyle });
	}


	public GamePageTabPageRenderer (android.content.Context context, android.util.AttributeSet attrs)
	{
		super (context, attrs);
		if (getClass () == GamePageTabPageRenderer.class)
			mono.android.TypeManager.Activate ("IlluminarePoker.Droid.CustomRenderer.GamePageTabPageRenderer, IlluminarePoker.Android", "Android.Content.Context, Mono.Android:Android.Util.IAttributeSet, Mono.Android", this, new java.lang.Object[] { context, attrs });
	}


	public GamePageTabPageRenderer (android.content.Context context)
	{
		super (context);
		if (getClass () == GamePageTabPageRenderer.class)
			mono.android.TypeManager.Activate ("IlluminarePoker.Droid.CustomRenderer.GamePageTabPageRenderer, IlluminarePoker.Android", "Android.Content.Context, Mono.Android", this, new java.lang.Object[] { context });
	}


	@Override
	public void onLayout (boolean changed, int left, int top, int right, int bottom)
	{
		n_onLayout (changed, left, top, right, bottom);
	}

	private native void n_onLayout (boolean changed, int left, int top, int right, int bottom);

	/**
	 * Holds references handed over through monodroidAddReference so they are not collected while
	 * the list keeps them; it is null until the first add.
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
