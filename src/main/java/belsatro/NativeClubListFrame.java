/*
 * Registers a frame renderer with the Mono runtime, with an empty method list so no Java method is
 * redirected to managed code. Each constructor builds the frame through the parent, then activates
 * the managed object for an exact instance. The two reference methods manage a list that keeps
 * runtime-supplied objects alive.
 */
package belsatro;

public class NativeClubListFrame
	extends crc643f46942d9dd1fff9.FrameRenderer
{
	public static final String __md_methods;
	static {
		__md_methods = 
			"";
		mono.android.Runtime.register ("IlluminarePoker.Droid.CustomRenderer.NativeClubListFrame, IlluminarePoker.Android", NativeClubListFrame.class, __md_methods);
	}


	public NativeClubListFrame (android.content.Context context, android.util.AttributeSet attrs, int defStyle)
	{
		super (context, attrs, defStyle);
		if (getClass () == NativeClubListFrame.class)
			mono.android.TypeManager.Activate ("IlluminarePoker.Droid.CustomRenderer.NativeClubListFrame, IlluminarePoker.Android", "Android.Content.Context, Mono.Android:Android.Util.IAttributeSet, Mono.Android:System.Int32, mscorlib", this, new java.lang.Object[] { context, attrs, defStyle });
	}


	public NativeClubListFrame (android.content.Context context, android.util.AttributeSet attrs)
	{
		super (context, attrs);
		if (getClass () == NativeClubListFrame.class)
			mono.android.TypeManager.Activate ("IlluminarePoker.Droid.CustomRenderer.NativeClubListFrame, IlluminarePoker.Android", "Android.Content.Context, Mono.Android:Android.Util.IAttributeSet, Mono.Android", this, new java.lang.Object[] { context, attrs });
	}


	public NativeClubListFrame (android.content.Context context)
	{
		super (context);
		// The one-argument form passes only the context and names only its managed type.
		if (getClass () == NativeClubListFrame.class)
			mono.android.TypeManager.Activate ("IlluminarePoker.Droid.CustomRenderer.NativeClubListFrame, IlluminarePoker.Android", "Android.Content.Context, Mono.Android", this, new java.lang.Object[] { context });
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
		// Only the contents are dropped, so a later add reuses the same list.
		if (refList != null)
			refList.clear ();
	}
}
