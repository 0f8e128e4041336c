/*
 * Shared contracts: views that show, hide and report loading, and presenters that attach and
 * detach a view.
 */
package com.selrario.iqraaly.mvps;

public interface BaseMVP {

    interface BaseView {
        void showLoading();

        void hideLoading();

        boolean isLoading();
    }

    interface BasePresenter {
        void attachView(BaseView view);

        void detachView();

        boolean isAttached();
    }
}
