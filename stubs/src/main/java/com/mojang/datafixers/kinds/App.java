// Stand-in for DataFixerUpper's App: only what is called.
package com.mojang.datafixers.kinds;

public interface App<F extends K1, A> {
}
