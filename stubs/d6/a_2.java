// Stand-in for a Firebase configuration component.
package d6;

public final class a_2 {
}
