package com.garlavo.iap.google.helper;

/**
 * Represents the result of an in-app billing operation.
 * A result is composed of a response code (an integer) and possibly a
 * message (String). You can get those by calling {@link #getResponse()} and {@link #getMessage()}
 * respectively. You can also inquire whether a result is a success or a failure by
 * calling {@link #isSuccess()} and {@link #isFailure()}.
 */
public class IabResult
{
    int responseCode;
    String message;

    public IabResult(int response, String message)
    {
        this.responseCode = response;
        // A null or blank message falls back to the response description; otherwise the
        // description is appended, so the text always names the response.
        if (message == null || message.trim().length() == 0)
        {
            this.message = IabHelper.getResponseDesc(response);
        } else
        {
            this.message = message + " (response: " + IabHelper.getResponseDesc(response) + ")";
        }
    }

    public int getResponse()
    {
        return responseCode;
    }

    public String getMessage()
    {
        return message;
    }

    public boolean isSuccess()
    {
        // Only code 0 is success; every other value counts as failure.
        return responseCode == 0;
    }

    public boolean isFailure()
    {
        return !isSuccess();
    }

    @Override
    public String toString()
    {
        return "IabResult: " + getMessage();
    }
}
