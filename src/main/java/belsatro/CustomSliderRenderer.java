/*
 * Registers this view class with the Mono runtime and routes its layout pass to managed code. Each
 * constructor runs the parent constructor, then activates the matching managed object when the
 * instance is exactly this class. onLayout hands every call to the native n_onLayout. refList
 * holds objects passed in by the runtime so they stay reachable until cleared.
 */
package belsatro;

public class CustomSliderRenderer
	extends crc643f46942d9dd1fff9.ViewRenderer_2
{
	public static final String __md_methods;
	static {
		__md_methods = 
			"n_onLayout:(ZIIII)V:GetOnLayout_ZIIIIHandler\n" +
			"";
		mono.android.Runtime.register ("IlluminarePoker.Droid.CustomRenderer.CustomSliderRenderer, IlluminarePoker.Android", CustomSliderRenderer.class, __md_methods);
	}


	public CustomSliderRenderer (android.content.Context context, android.util.AttributeSet attrs, int defStyle)
	{
		super (context, attrs, defStyle);
		// The signature string names the managed constructor to call, one type per argument in
		// order: context, attrs, defStyle.
		if (getClass () == CustomSliderRenderer.class)
			mono.android.TypeManager.Activate ("IlluminarePoker.Droid.CustomRenderer.CustomSliderRenderer, IlluminarePoker.Android", "Android.Content.Context, Mono.Android:Android.Util.IAttributeSet, Mono.Android:System.Int32, mscorlib", this, new java.lang.Object[] { context, attrs, defStyle });
	}


	public CustomSliderRenderer (android.content.Context context, android.util.AttributeSet attrs)
	{
		super (context, attrs);
		if (getClass () == CustomSliderRenderer.class)
			mono.android.TypeManager.Activate ("IlluminarePoker.Droid.CustomRenderer.CustomSliderRenderer, IlluminarePoker.Android", "Android.Content.Context, Mono.Android:Android.Util.IAttributeSet, Mono.Android", this, new java.lang.Object[] { context, attrs });
	}


	public CustomSliderRenderer (android.content.Context context)
	{
		super (context);
		if (getClass () == CustomSliderRenderer.class)
			mono.android.TypeManager.Activate ("IlluminarePoker.Droid.CustomRenderer.CustomSliderRenderer, IlluminarePoker.Android", "Android.Content.Context, Mono.Android", this, new java.lang.Object[] { context });
	}


	@Override
	public void onLayout (boolean changed, int left, int top, int right, int bottom)
	{
		n_onLayout (changed, left, top, right, bottom);
	}

	private native void n_onLayout (boolean changed, int left, int top, int right, int bottom);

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
