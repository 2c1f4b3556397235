package unnamed;

/** The same Play services task implementation as {@link SettableTask}, under the name the service uses. */
public class ResultTask extends SettableTask {
}
