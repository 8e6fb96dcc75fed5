package com.garlavo.services.manager;

public class ConfigLoader {
}
