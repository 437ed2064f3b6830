// Stand-in for DataFixerUpper's Applicative: only what is called.
package com.mojang.datafixers.kinds;

public interface Applicative<F extends K1, Mu> {
}
