/*
 * Builds the answer request for one slide and tells the view to move on once the required input
 * has arrived. startSlideProcess picks the input widget from the question type and raises
 * waitChoice or waitText. onTextChange lowers waitText on non-empty text, and onItemSelect fills
 * the request and lowers waitChoice. checkFullResponse calls goNext only when both flags are down.
 */
package com.valleren.gifts_pirate.ui.request.slide;

import android.text.TextUtils;

import com.valleren.gifts_pirate.network.model.request.RequestFullBody;
import com.valleren.gifts_pirate.network.model.screens.Slide;
import com.valleren.gifts_pirate.ui.base.BasePresenter;

public class SlidePresenter extends BasePresenter<SlideActions.View, SlideActions.Model>
        implements SlideActions.ViewPresenter, SlideActions.ModelPresenter {

    /**
     * Created once with the slide id and reused, so a repeated selection overwrites the answer,
     * question, title and type.
     */
    private RequestFullBody request;
    /**
     * Raised only for "text" slides; once lowered it is never raised again.
     */
    private boolean waitText;
    private boolean waitChoice;


    SlidePresenter(SlideActions.View view, String requestId) {
        super(view);
        request = new RequestFullBody(requestId);
    }


    @Override
    public void startSlideProcess(Slide slide) {
        withView(view -> {
            String title = slide.getRequestQuestionTitle();
            if (!TextUtils.isEmpty(title)) {
                view.setTitle(title);
                request.setTitle(title);
            }

            String body = slide.getRequestQuestionBody();
            if (!TextUtils.isEmpty(body)) {
                view.setMessage(body);
            }

            // "choice_4" and "choice_6" share the list widget. Any other type shows no input and
            // raises neither flag.
            switch (slide.getQuestionType()) {
                case "choice_2":
                    view.showTwoButtons();
                    waitChoice = true;
                    break;
                case "choice_4":
                case "choice_6":
                    view.showList(slide);
                    waitChoice = true;
                    break;
                case "text":
                    view.showTextBox(slide);
                    waitText = true;
                    break;
                default:
            }
        });
    }


    @Override
    public void onTextChange(String s) {
        // Deleting the text afterwards does not raise the flag again.
        if (s != null && s.length() > 0) {
            waitText = false;
        }
    }

    @Override
    public void onItemSelect(String value, Slide slide) {
        request.setAnswer(value);
        request.setQuestion(slide.getRequestQuestionBody());
        // This overwrites the question title set in startSlideProcess with the slide's main title.
        request.setTitle(slide.getMainTitle());
        request.setType(slide.getType());
        waitChoice = false;
        checkFullResponse(slide);
    }

    private void checkFullResponse(Slide slide) {
        // On a text slide, pressing Done before any non-empty edit leaves waitText true, so
        // nothing happens. After typing "a", the same press calls goNext.
        if (!waitChoice && !waitText) {
            withView(view -> view.goNext(request, slide));
        }
    }
}
