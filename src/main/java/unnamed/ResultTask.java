package unnamed;

/** The same Play services task implementation as {@link yx1}, under the name the service uses. */
public class ResultTask extends yx1 {
}
