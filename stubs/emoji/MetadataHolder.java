// Stand-in for the emoji metadata loader state RunnableTask kind 0 hands on (emoji.MetadataHolder).
package emoji;

public class MetadataHolder {
    public Object dispatcher;
}
