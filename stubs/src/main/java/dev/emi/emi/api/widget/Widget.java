// Stand-in for EMI 1.1's Widget: base of what a WidgetHolder holds.
package dev.emi.emi.api.widget;

public abstract class Widget {
}
