// Stand-in for Lottie's AnimatableValue: a list of keyframes that makes its animation content.
package source;

import java.util.List;

import content.Content;

public interface ResourceSource {
    Content createContent();

    List getItems();

    boolean isSingleComponent();
}
