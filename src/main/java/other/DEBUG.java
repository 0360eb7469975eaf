package other;

public class DEBUG {
    public static void print(String Class, String text){
        System.out.println("DEBUG class: " + Class + "::: " + text);
    }
}
