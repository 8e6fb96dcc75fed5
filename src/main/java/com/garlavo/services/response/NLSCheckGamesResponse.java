package com.garlavo.services.response;

public class NLSCheckGamesResponse extends com.garlavo.services.NLSResponse {
}
