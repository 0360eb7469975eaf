/*
 * Prints a debug line to standard output, tagged with the given class name.
 */
package other;

public class DEBUG {
    public static void print(String className, String text){
        System.out.println("DEBUG class: " + className + "::: " + text);
    }
}
