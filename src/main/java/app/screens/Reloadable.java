/*
 * Contract for screens that can refresh their content on request.
 */
package app.screens;

public interface Reloadable {

    public void reload();

}
