// Stand-in for JEI 19's IFocusGroup: type only (the stand-in never has focuses).
package mezz.jei.api.recipe;

public interface IFocusGroup {
}
