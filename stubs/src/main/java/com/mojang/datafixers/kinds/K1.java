// Stand-in for DataFixerUpper's K1 marker: only what is called.
package com.mojang.datafixers.kinds;

public interface K1 {
}
