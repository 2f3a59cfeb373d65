/* Stand-in for neetutils' Disposable (served by no registry): something that frees a resource. */
package com.github.rjeschke.neetutils.dispose;

public interface Disposable {
    void dispose();
}
