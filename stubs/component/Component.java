// Stand-in for the component type the shrunk Provider hands out (component.Component).
package component;

public interface Component {
}
