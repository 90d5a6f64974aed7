/*
 * Last stage of the login stream. A non-null login payload sets loginSuccess to true, and a
 * business error sets loginError to the server message after the base class has handled it.
 * isEmail goes to the BaseObserver constructor unchanged.
 */
package app.account;

import com.torrino.dubbingai.model.response.RespLogin;

import app.net.BaseObserver;

public final class LoginResultObserver extends BaseObserver {

    public final LoginViewModel viewModel;

    public void onLoginSuccess(RespLogin data) {
        if (data != null) {
            viewModel.getLoginSuccess().setValue(true);
        }
    }

    @Override
    public void onSuccess(Object data) {
        onLoginSuccess((RespLogin) data);
    }

    @Override
    public void onBusinessError(int code, String msg) {
        super.onBusinessError(code, msg);
        viewModel.getLoginError().setValue(msg);
    }

    public LoginResultObserver(boolean isEmail, LoginViewModel viewModel) {
        super(isEmail);
        this.viewModel = viewModel;
    }
}
