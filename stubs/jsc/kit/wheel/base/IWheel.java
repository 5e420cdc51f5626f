// Stand-in for the jsc.kit.wheel picker library's IWheel, which no registry serves: one wheel item.
package jsc.kit.wheel.base;

public interface IWheel {
    String getShowText();
}
