package net.syvodor.snap.process;

/**
 * The module of the UI's Rx schedulers, given to the UI component's builder.
 */
public class RxModule {
}
