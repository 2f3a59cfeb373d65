/*
 * Java-side peer for the Mono Android runtime that implements CameraDetectorListener by forwarding
 * each of its four callbacks to a native method bound to managed code. The static block registers
 * this class with its managed type and method table, the constructor activates the managed
 * counterpart, and the reference list keeps Java objects reachable on behalf of the runtime.
 */
package mono.net.doo.snap.lib.detector;

public class CameraDetectorListenerImplementor
	implements
		mono.android.IGCUserPeer,
		net.syvodor.snap.lib.detector.CameraDetectorListener
{
	public static final String __md_methods;
	static {
		// Each newline-separated entry names a native method, its JNI signature and the managed
		// handler that supplies its body; the final empty string only closes the concatenation.
		__md_methods = 
			"n_onBarcodeDetectionOK:(Ljava/lang/String;)V:GetOnBarcodeDetectionOK_Ljava_lang_String_Handler:Net.Doo.Snap.Lib.Detector.ICameraDetectorListenerInvoker, GalleroSDK.Android.Core\n" +
			"n_onDetectionFailed:(Lnet/syvodor/snap/lib/detector/DetectionResult;)V:GetOnDetectionFailed_Lnet_syvodor_snap_lib_detector_DetectionResult_Handler:Net.Doo.Snap.Lib.Detector.ICameraDetectorListenerInvoker, GalleroSDK.Android.Core\n" +
			"n_onDetectionOK:(Ljava/util/List;)V:GetOnDetectionOK_Ljava_util_List_Handler:Net.Doo.Snap.Lib.Detector.ICameraDetectorListenerInvoker, GalleroSDK.Android.Core\n" +
			"n_onDetectionWithError:(Lnet/syvodor/snap/lib/detector/DetectionResult;Ljava/util/List;)V:GetOnDetectionWithError_Lnet_syvodor_snap_lib_detector_DetectionResult_Ljava_util_List_Handler:Net.Doo.Snap.Lib.Detector.ICameraDetectorListenerInvoker, GalleroSDK.Android.Core\n" +
			"";
		mono.android.Runtime.register ("Net.Doo.Snap.Lib.Detector.ICameraDetectorListenerImplementor, GalleroSDK.Android.Core", CameraDetectorListenerImplementor.class, __md_methods);
	}
	
	public CameraDetectorListenerImplementor ()
	{
		super ();
		// Activation runs only when the object is exactly this class, not a subclass, and passes
		// no constructor arguments.
		if (getClass () == CameraDetectorListenerImplementor.class)
			mono.android.TypeManager.Activate ("Net.Doo.Snap.Lib.Detector.ICameraDetectorListenerImplementor, GalleroSDK.Android.Core", "", this, new java.lang.Object[] {  });
	}
	
	public void onBarcodeDetectionOK (java.lang.String p0)
	{
		n_onBarcodeDetectionOK (p0);
	}
	
	private native void n_onBarcodeDetectionOK (java.lang.String p0);
	
	public void onDetectionFailed (net.syvodor.snap.lib.detector.DetectionResult p0)
	{
		n_onDetectionFailed (p0);
	}
	
	private native void n_onDetectionFailed (net.syvodor.snap.lib.detector.DetectionResult p0);
	
	public void onDetectionOK (java.util.List p0)
	{
		n_onDetectionOK (p0);
	}
	
	private native void n_onDetectionOK (java.util.List p0);
	
	public void onDetectionWithError (net.syvodor.snap.lib.detector.DetectionResult p0, java.util.List p1)
	{
		n_onDetectionWithError (p0, p1);
	}
	
	private native void n_onDetectionWithError (net.syvodor.snap.lib.detector.DetectionResult p0, java.util.List p1);
	
	/**
	 * Created lazily on the first added reference and null until then; objects added stay strongly
	 * reachable from this peer until cleared.
	 */
	private java.util.ArrayList refList;
	public void monodroidAddReference (java.lang.Object obj)
	{
		if (refList == null)
			refList = new java.util.ArrayList ();
		refList.add (obj);
	}
	
	public void monodroidClearReferences ()
	{
		// Clearing keeps the list itself, and does nothing if no reference was ever added.
		if (refList != null)
			refList.clear ();
	}
}
