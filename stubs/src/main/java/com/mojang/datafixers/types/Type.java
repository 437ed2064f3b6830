// Stand-in for DataFixerUpper's Type: only what is named (always null here).
package com.mojang.datafixers.types;

public abstract class Type<A> {
}
