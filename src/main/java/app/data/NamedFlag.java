/*
 * Pairs a name with a Boolean selection flag that starts false.
 */
package app.data;

public final class NamedFlag {
    public NamedFlag(String name)
    {
        this.name = name;
    }

    public String name;
    public Boolean selected = false;
}
