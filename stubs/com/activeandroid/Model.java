// Stand-in for ActiveAndroid's Model base class (not served); nothing queries it.
package com.activeandroid;

public abstract class Model {
    public Model() {
    }
}
