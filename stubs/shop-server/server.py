#!/usr/bin/env python3
"""Stand-in for the shop's API server, which cannot be had here (not the real service).

Serves, over HTTPS, the GET requests the app makes, looked up in a data file it is given:
  api/social/getshopfrontconfig      the shop front config of the shop asked for
  api/globalconf/businessconfiglist  the business configs named by keys[0], keys[1], ...
  api/prod/shopStyleConfig           the shop's style
  api/prod/shopLanguageList          the shop's language list
  packages/<name>.zip                a www package, zipped from the folder <www>/<name> (with or without _debug)
The shop is the mchId in the request's ymt-pars header. "{base}" in a config value stands for this server's URL.

usage: server.py --port N --cert cert.pem --key key.pem [--data shop.json] [--www www]
"""
import argparse, io, json, os, ssl, sys, zipfile
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlsplit

here = os.path.dirname(os.path.abspath(__file__))
parser = argparse.ArgumentParser()
parser.add_argument('--port', type=int, default=0)
parser.add_argument('--cert', required=True)
parser.add_argument('--key', required=True)
parser.add_argument('--data', default=os.path.join(here, 'shop.json'))
parser.add_argument('--www', default=os.path.join(here, 'www'))
args = parser.parse_args()
with open(args.data) as f:
    data = json.load(f)


def zip_folder(folder):
    buf = io.BytesIO()
    with zipfile.ZipFile(buf, 'w') as z:
        for d, _, files in os.walk(folder):
            for n in files:
                p = os.path.join(d, n)
                z.write(p, os.path.relpath(p, folder))
    return buf.getvalue()


class Handler(BaseHTTPRequestHandler):
    def do_GET(self):
        url = urlsplit(self.path)
        path = url.path.strip('/')
        query = {k: v[0] for k, v in parse_qs(url.query).items()}
        pars = {k: v[0] for k, v in parse_qs(self.headers.get('ymt-pars', '')).items()}
        shop = data['shops'].get(pars.get('mchId', ''))
        base = 'https://%s' % self.headers.get('Host')
        if path.startswith('packages/') and path.endswith('.zip'):
            folder = os.path.join(args.www, path[len('packages/'):-len('.zip')].replace('_debug', ''))
            if os.path.isdir(folder):
                return self.answer(200, zip_folder(folder), 'application/zip')
            return self.answer(404, b'', 'text/plain')
        if shop is None:
            return self.json({'status': 404, 'msg': 'no such shop'})
        if path == 'api/social/getshopfrontconfig':
            return self.json(dict(shop['shopfront'], status=0))
        if path == 'api/prod/shopStyleConfig':
            return self.json(dict(shop['style'], status=0))
        if path == 'api/prod/shopLanguageList':
            return self.json(dict(shop['languages'], status=0))
        if path == 'api/globalconf/businessconfiglist':
            keys = [v for k, v in sorted(query.items()) if k.startswith('keys[')]
            configs = {k: data['businessconfig'][k].replace('{base}', base) for k in keys if k in data['businessconfig']}
            return self.json({'status': 0, 'configs': configs})
        return self.json({'status': 404, 'msg': 'unknown path ' + path})

    def json(self, body):
        self.answer(200, json.dumps(body).encode('utf-8'), 'application/json')

    def answer(self, code, body, kind):
        self.send_response(code)
        self.send_header('Content-Type', kind)
        self.send_header('Content-Length', str(len(body)))
        self.end_headers()
        self.wfile.write(body)


server = ThreadingHTTPServer(('127.0.0.1', args.port), Handler)
context = ssl.SSLContext(ssl.PROTOCOL_TLS_SERVER)
context.load_cert_chain(args.cert, args.key)
server.socket = context.wrap_socket(server.socket, server_side=True)
print('listening on %d' % server.server_address[1], flush=True)
server.serve_forever()
