// Replacement for the number-lookup server the search screen calls (the maker's server cannot be had):
// a plain Node http server (no npm packages) on 127.0.0.1:8089 (LOOKUP_PORT) that answers the search tasks'
// GET and POST requests by searching directory.json (made-up names and numbers).
// What it looks for is taken from the request itself (path, query and body, URL-decoded): every run of 6 or
// more digits is a number (matched against the national digits of each entry), every word of 3 or more
// letters is a name word (matched against the words of each entry's name). A request with neither finds
// nothing. Answer: {"results": [{id, name, number, description, prefix, operator, token}, ...]} (40 at most).
const http = require('http');
const fs = require('fs');
const path = require('path');

const PORT = Number(process.env.LOOKUP_PORT || 8089);
const entries = JSON.parse(fs.readFileSync(path.join(__dirname, 'directory.json'), 'utf8'));
const IGNORED = new Set(['null', 'search', 'prefix', 'name', 'post', 'fallback', 'http', 'https', 'health']);

function digitsOf(s) { return s.replace(/\D/g, '').replace(/^0+/, ''); }

function terms(text) {
  let decoded = text;
  try { decoded = decodeURIComponent(text.replace(/\+/g, ' ')); } catch (e) { /* keep as sent */ }
  const numbers = (decoded.match(/\d{6,}/g) || []).map(digitsOf);
  const words = (decoded.match(/\p{L}{3,}/gu) || []).map(w => w.toLowerCase()).filter(w => !IGNORED.has(w));
  return { numbers, words };
}

function search(text) {
  const { numbers, words } = terms(text);
  return entries.filter(e => {
    const national = digitsOf(e.number);
    if (numbers.some(n => n.endsWith(national) || national.endsWith(n))) return true;
    const nameWords = (e.name.toLowerCase().match(/\p{L}+/gu) || []);
    return words.some(w => nameWords.includes(w));
  }).slice(0, 40).map(e => ({
    id: e.id, name: e.name, number: e.number, description: e.countryName, prefix: '+' + e.country,
    operator: e.operator, token: 't' + e.id,
  }));
}

const server = http.createServer((req, res) => {
  let body = '';
  req.setEncoding('utf8');
  req.on('data', chunk => { body += chunk; });
  req.on('end', () => {
    if (req.url === '/health') {
      res.writeHead(200, { 'Content-Type': 'text/plain' });
      res.end('ok');
      return;
    }
    const results = search(req.url + ' ' + body);
    console.log(`${req.method} ${req.url} ${JSON.stringify(body)} -> ${results.length}`);
    res.writeHead(200, { 'Content-Type': 'application/json; charset=utf-8' });
    res.end(JSON.stringify({ results }));
  });
});

server.listen(PORT, '127.0.0.1', () => console.log(`lookup server on http://127.0.0.1:${PORT}`));
