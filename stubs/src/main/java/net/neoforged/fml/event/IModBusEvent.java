// Stand-in for NeoForge 21.1's IModBusEvent: only what the mod calls.
package net.neoforged.fml.event;

public interface IModBusEvent {
}
